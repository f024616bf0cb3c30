/*
 * Carries one fabrication lot as flat, nullable fields with Lombok accessors. Related records
 * appear only as Long ids, and each Short flag needs a null check before it is unboxed to short.
 */
package com.fenrevio.touchvomodel.vo.lotefabricacao.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOLoteFabricacaoRes {

    private Long identificador;
    private String codigoAgregacao;
    private Long confiGerarLoteAutoIdentificador;
    private Date dataFabricacao;
    private Date dataValidade;
    private Short loteBloqueado;
    private String loteFabricacao;
    private Long statusLoteFabricacaoIdentificador;
    private Short unico;
    private Date dataLiberacao;
    private Short naoGerarLoteAutomatico;
    private Long produtoIdentificador;
    private Long usuarioIdentificador;
}
