/*
 * Wraps one CustomerDao, created with the instance, for removing customers by id.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.db.CustomerDao;

/**
 * Local side of customer changes made on the server: keeps the customers cached in the local
 * database in step.
 */
public class CustomerLogic {

    private final CustomerDao customerDao = new CustomerDao();

    /**
     * Removes a customer the server has deleted from the local database.
     */
    public void deleteMemberBeanByCustomerId(String customerId) {
        // Only touches the local database; no request is sent from here.
        customerDao.deleteCustomerByCustomerId(customerId);
    }
}
