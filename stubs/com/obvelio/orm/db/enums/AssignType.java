/* Stand-in for the obvelio ORM's AssignType: who assigns a primary key (the app itself, here). */
package com.obvelio.orm.db.enums;

public enum AssignType {
    BY_MYSELF
}
