/*
 * Maps an advance settlement of a Titulo as a JPA entity: a date, the GrupoDeBaixaFormas used and
 * the amount, with each link loaded lazily.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Column;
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
public class BaixaTituloAntecipado implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataBaixa;
    /**
     * Many advance settlements can share one GrupoDeBaixaFormas; the ID_GRUPO_DE_BAIXA_FORMAS
     * column on this table holds its key.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA_FORMAS")
    private GrupoDeBaixaFormas grupoDeBaixaFormas;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    // An exact decimal column: the advance balance query of DaoSaldoTitulosImpl reads
    // valor less the advance settlements as BigDecimal.
    @Column(columnDefinition = "NUMERIC(18, 2)")
    private Double valor;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public BaixaTituloAntecipado() {
    }
}
