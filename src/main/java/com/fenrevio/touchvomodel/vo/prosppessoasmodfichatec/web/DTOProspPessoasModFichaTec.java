package com.fenrevio.touchvomodel.vo.prosppessoasmodfichatec.web;


public class DTOProspPessoasModFichaTec {
}
