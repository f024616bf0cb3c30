/*
 * Persists a record built from text fields, a Long number and several Short codes. It owns two
 * child lists, RepositorioBi and ImportacaoBiCliente, both mapped back through an importacaoBi
 * field on the child, and is lazily linked to a ClassificacaoModulo. Saving or removing the record
 * cascades to both lists, and a child removed from either list is deleted.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ImportacaoBi implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String descricao;
    private Long numeroBI;
    private String numeroControle;
    private String observacoes;
    @OneToMany(mappedBy = "importacaoBi", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RepositorioBi> repositorios = new ArrayList<>();
    private String serialLocalBI;
    private Short tipoClassificacaoBI;
    private Short tipoRepositorioBI;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CLASSIFICACAO_MODULO")
    private ClassificacaoModulo classificacaoModulo;
    @OneToMany(mappedBy = "importacaoBi", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ImportacaoBiCliente> clientesVinculados = new ArrayList<>();
    /**
     * inativo, scoreDestaque and the tipo fields are plain boxed Short columns; this class
     * enforces no range or allowed values on them, and each may be null.
     */
    private Short inativo;
    private Short scoreDestaque;
    private Short tipoPublicidadeBI;

    public ImportacaoBi() {
    }
}
