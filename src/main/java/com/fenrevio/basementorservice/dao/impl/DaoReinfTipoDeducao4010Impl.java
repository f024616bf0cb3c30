package com.fenrevio.basementorservice.dao.impl;


public class DaoReinfTipoDeducao4010Impl {
}
