/*
 * Stores one slot of an account's ordered list of letters or threads in a container as an ORMLite
 * row. The row holds the container id and type, the entity type and id, and the slot's position.
 * The constructor fills only the container and entity parts; account and position are set
 * afterwards through their setters. The COL_ constants give the column names for queries.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.logic.content.MailEntityContainerType;
import ru.pelraro.logic.content.MailEntityType;

/**
 * One row of the ordered list of a container (a folder) of an account: the letter or thread at a
 * position. The id of the entity it refers to is a letter id or a thread id, by its type.
 */
@DatabaseTable(tableName = MailEntityReference.TABLE_NAME)
public class MailEntityReference implements Serializable {

    public static final String TABLE_NAME = "mail_entity_reference";
    /**
     * Column names as constants, so queries can name the columns with the same strings the field
     * annotations below use.
     */
    public static final String COL_ACCOUNT = "account";
    public static final String COL_CONTAINER_ID = "container_id";
    public static final String COL_CONTAINER_TYPE = "container_type";
    public static final String COL_ENTITY_TYPE = "entity_type";
    public static final String COL_ENTITY_ID = "entity_id";
    public static final String COL_POSITION = "position";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = COL_ACCOUNT, index = true)
    private String account;

    @DatabaseField(columnName = COL_CONTAINER_ID)
    private long containerId;

    /**
     * Both enum columns store the constant's name as text.
     */
    @DatabaseField(columnName = COL_CONTAINER_TYPE, dataType = DataType.ENUM_STRING)
    private MailEntityContainerType containerType;

    @DatabaseField(columnName = COL_ENTITY_TYPE, dataType = DataType.ENUM_STRING)
    private MailEntityType entityType;

    /**
     * A string because it holds either a letter id or a thread id, and entityType tells which.
     */
    @DatabaseField(columnName = COL_ENTITY_ID)
    private String entityId;

    /**
     * Stays 0 until setPosition gives the slot its place in the list.
     */
    @DatabaseField(columnName = COL_POSITION)
    private int position;

    public MailEntityReference() {
    }

    public MailEntityReference(long containerId, MailEntityContainerType containerType, MailEntityType entityType,
                               String entityId) {
        this.containerId = containerId;
        this.containerType = containerType;
        this.entityType = entityType;
        this.entityId = entityId;
    }

    public int getGeneratedId() {
        return generatedId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getContainerId() {
        return containerId;
    }

    public MailEntityContainerType getContainerType() {
        return containerType;
    }

    public MailEntityType getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "MailEntityReference{" + entityType + " " + entityId + " at " + position + " of " + containerId + "}";
    }
}
