/* Stand-in for the obvelio ORM's @Mapping: the field's object is stored in its own table and linked by key. */
package com.obvelio.orm.db.annotation;

import com.obvelio.orm.db.enums.Relation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Mapping {
    Relation value();
}
