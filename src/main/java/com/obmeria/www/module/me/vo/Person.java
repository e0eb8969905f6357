/*
 * Stores seven boolean _auth flags and a person_id string as a Bmob object, with a getter and
 * setter for each and a toString that prints them all. The flags stay false until set, and
 * person_id stays null.
 */
package com.obmeria.www.module.me.vo;

import cn.bmob.v3.BmobObject;

public class Person extends BmobObject {
    private boolean order_auth;
    private boolean child_auth;
    private boolean insurance_auth;
    private boolean exit_auth;
    private boolean person_auth;
    private boolean agent_auth;

    public boolean isOrder_auth() {
        return order_auth;
    }

    public void setOrder_auth(boolean order_auth) {
        this.order_auth = order_auth;
    }

    public boolean isChild_auth() {
        return child_auth;
    }

    public void setChild_auth(boolean child_auth) {
        this.child_auth = child_auth;
    }

    public boolean isInsurance_auth() {
        return insurance_auth;
    }

    public void setInsurance_auth(boolean insurance_auth) {
        this.insurance_auth = insurance_auth;
    }

    public boolean isExit_auth() {
        return exit_auth;
    }

    public void setExit_auth(boolean exit_auth) {
        this.exit_auth = exit_auth;
    }

    public boolean isPerson_auth() {
        return person_auth;
    }

    public void setPerson_auth(boolean person_auth) {
        this.person_auth = person_auth;
    }

    public boolean isAgent_auth() {
        return agent_auth;
    }

    public void setAgent_auth(boolean agent_auth) {
        this.agent_auth = agent_auth;
    }

    /**
     * special_auth is declared below its accessors; where a field sits in the class does not
     * change how it behaves.
     */
    public boolean isSpecial_auth() {
        return special_auth;
    }

    public void setSpecial_auth(boolean special_auth) {
        this.special_auth = special_auth;
    }

    private boolean special_auth;

    public String getPerson_id() {
        return person_id;
    }

    public void setPerson_id(String person_id) {
        this.person_id = person_id;
    }

    /**
     * person_id is the only non-boolean field declared here.
     */
    private String person_id;


    @Override
    public String toString() {
        // Prints the seven flags, then person_id in single quotes, and leaves out inherited
        // fields. A fresh object gives "Person{order_auth=false, … special_auth=false,
        // person_id='null'}", because a null string concatenates as null.
        return "Person{" +
                "order_auth=" + order_auth +
                ", child_auth=" + child_auth +
                ", insurance_auth=" + insurance_auth +
                ", exit_auth=" + exit_auth +
                ", person_auth=" + person_auth +
                ", agent_auth=" + agent_auth +
                ", special_auth=" + special_auth +
                ", person_id='" + person_id + '\'' +
                '}';
    }
}
