package com.fenrevio.basementorbinary.model;

import java.math.BigInteger;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ArqCheckListAssinaturas {

    private String conteudoArquivo;
    private Long idCheckListAssinatura;
    private BigInteger idMobile;

    public ArqCheckListAssinaturas() {
    }
}
