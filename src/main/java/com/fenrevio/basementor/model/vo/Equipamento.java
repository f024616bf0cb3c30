/*
 * JPA entity for an equipment record. It has an identifier generated from a sequence, lazy
 * many-to-one links to other records through the named foreign key columns, and three child lists
 * whose rows it saves and deletes along with itself. Lombok generates the getters and setters.
 * Equality follows the database identifier, and the text form is the name.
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
public class Equipamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * This is the inverse side of the link: RelacaoEquipamento.equipamentoPai holds the foreign
     * key. That field must point here for a cascaded child to be saved linked, and removing a
     * child from the list deletes its row.
     */
    @OneToMany(mappedBy = "equipamentoPai", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<RelacaoEquipamento> ativos = new ArrayList<>();
    /**
     * Like each many-to-one here, the related row is read lazily, on first access, not together
     * with this one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_BEM")
    private Bem bem;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    private String codigo;
    @OneToMany(mappedBy = "equipamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EquipamentoCombustivel> combustiveis = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA_PROPRIETARIA")
    private Pessoa empresaProprietaria;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LOCALIZACAO_ATIVO")
    private LocalizacaoAtivo localizacaoAtivo;
    private String nome;
    @OneToMany(mappedBy = "equipamento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TipoPontoControleAtivo> tipoPontoControleAtivo = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_GERENCIAL")
    private PlanoContaGerencial contaGerencial;
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FABRICANTE")
    private Fabricante fabricante;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_EQUIPAMENTO")
    private TipoEquipamento tipoEquipamento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_VEICULO")
    private Veiculo veiculo;

    /**
     * The same record when the identifier is the same (a lazy proxy included): the maintenance
     * plans compare the asset of a reading with the asset of a plan and of an order saved in a
     * transaction of its own.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Equipamento)) {
            return false;
        }
        // The identifier is read through the getter so that a lazy proxy returns it. A record with
        // a null identifier, that is one not yet persisted, equals only itself.
        Long id = getIdentificador();
        return id != null && id.equals(((Equipamento) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        // Every instance has the same hash. The hash therefore does not change when the identifier
        // is assigned on save, so a record already put in a hash set can still be found, and equal
        // records always hash alike.
        return Equipamento.class.hashCode();
    }

    /**
     * The asset's name, as the texts that name an asset (maintenance plan reports, the equipment of a routing) show it.
     */
    @Override
    public String toString() {
        // Returns null when no name is set.
        return nome;
    }
}
