/*
 * Persistent quotation entry with a Double value for a quotation date, a registration date and a
 * lazily loaded Moeda.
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
public class CotacaoMoeda implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCotacao;
    private Double valor;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;

    /**
     * No-argument constructor required by JPA to build instances from rows.
     */
    public CotacaoMoeda() {
    }

    /**
     * The quoted value, as the quotation labels show it.
     */
    @Override
    public String toString() {
        // valueOf on the Double uses the Object overload, so a null valor gives the text "null";
        // 5.25 gives "5.25", and 12000000.0 gives "1.2E7" because Double switches to exponent form
        // at ten million.
        return String.valueOf(valor);
    }
}
