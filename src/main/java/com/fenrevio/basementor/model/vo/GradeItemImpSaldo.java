/*
 * Maps a JPA entity that stores a quantity, a unit value and a valorUltCustoUnit value for an
 * ItemImplantaSaldo, per GradeCor and LoteFabricacao. It also holds the CentroEstoque, the Empresa
 * and a movement date. The relations load lazily, and Lombok supplies the accessors.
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
public class GradeItemImpSaldo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRADE_COR")
    private GradeCor gradeCor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOTE_FABRICACAO")
    private LoteFabricacao loteFabricacao;
    private Double quantidade;
    private Double valorUnitario;
    private Date dataMovimentacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ITEM_IMPLANTA_SALDO")
    private ItemImplantaSaldo itemImplantaSaldo;
    /**
     * Held separately from valorUnitario; the entity keeps both and derives neither from the
     * other.
     */
    private Double valorUltCustoUnit;

    public GradeItemImpSaldo() {
    }

    /**
     * Presets only gradeCor; the quantities, values and every other relation stay null until they
     * are set.
     */
    public GradeItemImpSaldo(GradeCor gradeCor) {
        this.gradeCor = gradeCor;
    }
}
