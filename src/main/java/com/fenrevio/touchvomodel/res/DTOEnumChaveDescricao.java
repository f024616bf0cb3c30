package com.fenrevio.touchvomodel.res;

import lombok.Getter;
import lombok.Setter;

/**
 * An option of a combo: its key and its description.
 */
@Getter
@Setter
public class DTOEnumChaveDescricao {

    private String chave;
    private String descricao;

    public DTOEnumChaveDescricao(String chave, String descricao) {
        this.chave = chave;
        this.descricao = descricao;
    }
}
