/* Stand-in for the obvelio ORM's Relation: the kind of link a @Mapping field makes. */
package com.obvelio.orm.db.enums;

public enum Relation {
    OneToOne
}
