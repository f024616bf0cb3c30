package com.fenrevio.basementorservice.dao.impl;


public class DaoReinfTipoServicoImpl {
}
