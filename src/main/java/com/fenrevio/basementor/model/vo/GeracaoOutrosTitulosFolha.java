/*
 * Persisted parent of the ItemOutrosTitulosFolha rows it owns, for one Empresa, with registration
 * and payment dates and an optional reference to another record of its own type.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class GeracaoOutrosTitulosFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataCadastro;
    /**
     * Self-reference through ID_GERACAO_OUTROS_TITULOS_FOLHA; being lazy, following a chain of
     * these loads one record per access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GERACAO_OUTROS_TITULOS_FOLHA")
    private GeracaoOutrosTitulosFolha geracaoOutrosTitulosFolha;
    /**
     * The children hold the foreign key and must point back here; every operation cascades to
     * them, and one taken off this list is deleted.
     */
    @OneToMany(mappedBy = "geracaoOutrosTitulosFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemOutrosTitulosFolha> titulos = new ArrayList<>();
    private Date dataPagamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
}
