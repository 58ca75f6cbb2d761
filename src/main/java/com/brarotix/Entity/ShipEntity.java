package com.brarotix.Entity;

/**
 * One company row of the bulk resume post lists. check_id "2" means selected, "1" not selected.
 */
public class ShipEntity {
    private String id, name, check_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getcheck_id() {
        return check_id;
    }

    public void setcheck_id(String check_id) {
        this.check_id = check_id;
    }
}
