/*
 * Persists the pairing of a NotaFiscalTerceiros with an EsocFornecedorProducaoRural through two
 * lazy foreign keys. It can be built empty for the persistence provider, or with both references
 * at once.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NotaAquisicaoProdRural implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_TERCEIROS")
    private NotaFiscalTerceiros notaTerceiros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR_PROD_RURAL")
    private EsocFornecedorProducaoRural fornecedorProdRural;

    /**
     * Needed because a second constructor is declared: Java then supplies no default constructor,
     * and without one JPA could not create instances for loaded rows.
     */
    public NotaAquisicaoProdRural() {
    }

    /**
     * Third-party note counted in the rural producer's acquisition event.
     */
    public NotaAquisicaoProdRural(NotaFiscalTerceiros notaTerceiros, EsocFornecedorProducaoRural fornecedorProdRural) {
        this.notaTerceiros = notaTerceiros;
        this.fornecedorProdRural = fornecedorProdRural;
    }
}
