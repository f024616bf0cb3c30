package com.fenrevio.touchvomodel.vo.localaplicacaorecagro.web;


public class DTOLocalAplicacaoRecAgro {
}
