/*
 * Entity stored in NT_PROPRIA_AQUISICAO_PROD_RURAL that pairs a NotaFiscalPropria with an
 * EsocClienteProducaoRural through two lazy foreign keys and has a sequence-generated id. It can
 * be built empty or from both references at once.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "NT_PROPRIA_AQUISICAO_PROD_RURAL")
@Getter
@Setter
public class NotaPropriaAquisicaoProdRural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_PROPRIA")
    private NotaFiscalPropria notaPropria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLIENTE")
    private EsocClienteProducaoRural cliente;

    /**
     * JPA uses this empty constructor to create the instance before it fills the fields from a
     * row.
     */
    public NotaPropriaAquisicaoProdRural() {
    }

    /**
     * Own note counted in the rural producer's acquisition event.
     */
    public NotaPropriaAquisicaoProdRural(NotaFiscalPropria notaPropria, EsocClienteProducaoRural cliente) {
        // Neither argument is checked, so a null is stored as a null foreign key, and the id stays
        // null until the sequence assigns it on persist.
        this.notaPropria = notaPropria;
        this.cliente = cliente;
    }
}
