/* Stand-in for the obvelio ORM's @PrimaryKey: marks the field stored as the table's primary key. */
package com.obvelio.orm.db.annotation;

import com.obvelio.orm.db.enums.AssignType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    AssignType value();
}
