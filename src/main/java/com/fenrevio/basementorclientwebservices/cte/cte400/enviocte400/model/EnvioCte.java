package com.fenrevio.basementorclientwebservices.cte.cte400.enviocte400.model;

import com.fenrevio.basementor.model.vo.LoteFaturamentoCTe;
import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EnvioCte {

    private Retorno retorno;
    private String xmlEnvio;
    private String xmlRecebido;
    private LoteFaturamentoCTe lote;
    private String mensagemProcessada;
}
