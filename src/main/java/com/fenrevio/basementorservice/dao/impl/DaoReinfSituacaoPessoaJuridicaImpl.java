package com.fenrevio.basementorservice.dao.impl;


public class DaoReinfSituacaoPessoaJuridicaImpl {
}
