package com.fenrevio.basementorclientwebservices.webreceita.model;

import lombok.Getter;
import lombok.Setter;

/**
 * An agrochemical product of the prescription service: its id, name, MAPA registration and whether it is active.
 */
@Getter
@Setter
public class RecAgroProdutoRes {

    private Boolean ativo;
    private Long idProduto;
    private String produto;
    private String registroMapa;
}
