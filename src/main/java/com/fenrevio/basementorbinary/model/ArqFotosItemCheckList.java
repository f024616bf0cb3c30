package com.fenrevio.basementorbinary.model;

import java.math.BigInteger;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqFotosItemCheckList {

    private String conteudoArquivo;
    private Long idItemCheckList;
    private BigInteger idMobile;

    public ArqFotosItemCheckList() {
    }
}
