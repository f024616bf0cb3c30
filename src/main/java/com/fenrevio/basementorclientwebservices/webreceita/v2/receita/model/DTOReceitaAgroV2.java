/*
 * Mutable data holder with no logic: Lombok's @Getter and @Setter generate a getter and setter for
 * each of its ten fields, named after the fields as written, so numero_nf yields getNumero_nf.
 */
package com.fenrevio.basementorclientwebservices.webreceita.v2.receita.model;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOReceitaAgroV2 {

    private Long art;
    private Long crea;
    private Date data;
    private Long empresa;
    private String numero_nf;
    private Long produtor;
    private Long profissional;
    private Long propriedade;
    private String serie_nf;
    private Long talhao;

    /**
     * The only constructor, so a new instance has every field null until a setter fills it.
     */
    public DTOReceitaAgroV2() {
    }
}
