/*
 * Persists a product group with an update date and a lazy link to its CaracteristicaGrupoProd,
 * showing itself as its identifier when turned into text.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GrupoProdutos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CARACTERISTICA_GRUPO_PROD")
    private CaracteristicaGrupoProd caracteristicaGrupoProd;
    private Date dataAtualizacao;

    /**
     * The group's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // A null identifier yields the text "null", so an unsaved group shows "null"; identifier 7
        // yields "7".
        return String.valueOf(identificador);
    }
}
