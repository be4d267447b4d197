package ru.pelraro.data.entities;

/**
 * An entity with an id of type ID; ids compare.
 */
public interface Identifier<ID extends Comparable> {

    ID getId();

    void setId(ID id);
}
