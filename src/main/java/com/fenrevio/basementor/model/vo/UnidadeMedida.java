/*
 * Maps a unit of measure by its ID_UNIDADE_MEDIDA key and sigla, and its string form is the sigla.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class UnidadeMedida implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_UNIDADE_MEDIDA")
    private Long identificador;
    private String sigla;

    /**
     * The unit's symbol, as the quotation labels show it.
     */
    @Override
    public String toString() {
        // Null when no sigla is set.
        return sigla;
    }
}
