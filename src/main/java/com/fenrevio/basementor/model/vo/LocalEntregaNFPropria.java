/*
 * JPA entity with contact strings plus lazy many-to-one links to an Endereco and a
 * NotaFiscalPropria, each through its own join column.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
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
public class LocalEntregaNFPropria implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String cnpjEnderecoEntrega;
    private String emailEnderecoEntrega;
    /**
     * CascadeType.ALL passes persist, merge and remove on to the Endereco, so a new Endereco is
     * saved with this row and removing this row removes that Endereco as well.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_ENTREGA")
    private Endereco enderecoEntrega;
    private String inscEstEnderecoEntrega;
    private String nomeEnderecoEntrega;
    private String telefone;
    /**
     * This link has no cascade, so any NotaFiscalPropria set here must already be persisted or the
     * flush fails on the unsaved reference.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NOTA_FISCAL_PROPRIA")
    private NotaFiscalPropria notaFiscalPropria;

    public LocalEntregaNFPropria() {
    }
}
