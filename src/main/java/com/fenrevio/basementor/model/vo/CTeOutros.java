/*
 * Describes one other document referenced by a Cte: its type, number, description, issue date and
 * value, tied lazily to the Cte and to a TipoDocOriginarioCTe.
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
public class CTeOutros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    private Date dataEmissao;
    private String descricaoOutros;
    private String numeroDocumento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_DOC")
    private TipoDocOriginarioCTe tipoDoc;
    /**
     * Held as a Double, so amounts are binary floating point and may not round exactly to cents.
     */
    private Double valorDocumento;

    public CTeOutros() {
    }
}
