package com.fenrevio.basementorclientwebservices.nfe.model.ret.consultacadastro;


public class NFeConsultaCadastroRet {
}
