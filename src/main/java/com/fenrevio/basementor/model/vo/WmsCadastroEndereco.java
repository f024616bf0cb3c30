/*
 * JPA entity for an address registration, tied to an Empresa and a CentroEstoque. It holds
 * creation and update dates, a display mode string, and one principal WmsEndereco that it fully
 * cascades to.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class WmsCadastroEndereco implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Date dataAtualizacao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * CascadeType.ALL on this many-to-one includes REMOVE. Deleting this registration therefore
     * deletes the principal WmsEndereco, and through that address's own children cascade, its
     * entire subtree of addresses.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_ENDERECO_PRINCIPAL")
    private WmsEndereco enderecoPrincipal;
    private String modoExibicaoEndereco;

    public WmsCadastroEndereco() {
    }
}
