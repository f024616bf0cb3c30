/*
 * Address holder: street, complement, district, postal code and city, with Lombok accessors and no
 * checks.
 */
package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ImplLogradouro {

    private String bairro;
    private Cidade cidade;
    private String complemento;
    private String logradouro;
    private String cep;

    public ImplLogradouro() {
    }
}
