/*
 * Persistent colour holding a hex string, name, sigla and update date, keyed by a
 * sequence-generated id stored in column ID_COR; toString yields the name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Cor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_COR")
    private Long identificador;
    private String corHex;
    private String nome;
    private String sigla;
    private Date dataAtualizacao;

    /**
     * The colour's name, as the stock warnings ("Produto sem estoque: cor / produto") show it.
     */
    @Override
    public String toString() {
        // Returns null when nome is unset; string concatenation then prints "null", but calling a
        // method on the result throws NullPointerException.
        return nome;
    }
}
