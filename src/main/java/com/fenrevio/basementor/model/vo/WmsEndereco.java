/*
 * JPA entity for a storage address that forms a tree through enderecoPai and children. Each node
 * carries codes, a nivel, capacity figures (peso, volume) and entry and exit CentroEstoque
 * references. It owns its WmsEnderecoGradeCor rows. The class owns no relation to a cadastro
 * entity; it keeps only a raw Long identifier column for one. toString yields codigo.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Column;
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
public class WmsEndereco implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE_SAIDA")
    private CentroEstoque centroEstoqueSaida;
    /**
     * The children list is the inverse side of enderecoPai, so a child is linked only when its
     * enderecoPai is set. Adding it to this list alone stores nothing. Removing a node cascades
     * the delete to all descendants.
     */
    @OneToMany(mappedBy = "enderecoPai", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsEndereco> children = new ArrayList<>();
    private String codigo;
    private String codigoMascara;
    private String descricao;
    private String distancia;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ENDERECO_PAI")
    private WmsEndereco enderecoPai;
    /**
     * The list is the inverse of WmsEnderecoGradeCor.wmsEndereco. Those rows are saved and deleted
     * with this address, and orphanRemoval drops any row taken out of the list.
     */
    @OneToMany(mappedBy = "wmsEndereco", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<WmsEnderecoGradeCor> gradesCores = new ArrayList<>();
    private Integer indisponivel;
    private Short nivel;
    private Double peso;
    private Short sinteticoAnalitico;
    private Double volume;
    /**
     * This is a plain Long column rather than an association, so JPA neither loads nor checks the
     * row it refers to, and it is never updated automatically.
     */
    @Column(name = "WMS_CADASTRO_END_IDENTIFICADOR")
    private Long wmsCadastroEnderecoIdentificador;

    public WmsEndereco() {
    }

    /**
     * The address code, as the WMS labels show it.
     */
    @Override
    public String toString() {
        // The method yields null when codigo is unset.
        return codigo;
    }
}
