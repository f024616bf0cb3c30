package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ReinfR2060;

public class DaoReinfR2060Impl {

    public boolean delete(ReinfR2060 reinfR2060) {
        // DRAFT-BODY
        return false;
    }
}
