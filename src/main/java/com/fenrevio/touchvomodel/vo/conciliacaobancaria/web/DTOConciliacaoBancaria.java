package com.fenrevio.touchvomodel.vo.conciliacaobancaria.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConciliacaoBancaria {

    private Long identificador;
    private String caminhoArquivo;
    private Long contaValoresIdentificador;
    private Date dataFinal;
    private Date dataInicial;
    private Long empresaIdentificador;
    private Short gerarBloqueioMovBancario;
    private Date dataCadastro;
    private Short statusConciliacaoBancaria;
}
