package com.fenrevio.touchvomodel.vo.eventoosprodsobenc.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOEventoOsProdSobEnc {

    private Long identificador;
    private Double ajusteHorasNaoProdutiva;
    private Long classificacaoEventoIdentificador;
    private Date dataAbertura;
    private Date dataFechamento;
    private Long empresaIdentificador;
    private Long faseProdutivaIdentificador;
    private String fecharSubOS;
    private Double horaEvento;
    private Double horasInformada;
    private Double horasNaoProdutiva;
    private Long subdivisaoOSProdSobEncIdentificador;
    private Long tipoEventoIdentificador;
    private Long turnoDeTrabalhoIdentificador;
    private Date dataCadastro;
    private Short origemEvento;
}
