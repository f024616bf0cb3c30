/*
 * JPA entity holding a parametrization for a CentroEstoque within one Empresa, with a Short type
 * code and six child lists of clients, species, suppliers, operation natures, subspecies and
 * users. Each list is the inverse side of a ParamCentroEstoque* entity that holds the
 * ID_PARAM_CENTRO_ESTOQUE foreign key, and every child is saved, updated and deleted together with
 * this parent.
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
public class ParamCentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    /**
     * Because of mappedBy, the child's paramCentroEstoque field is what gets written, so a child
     * added here without setting that field is stored with no parent key. Removing a child from
     * any of these lists deletes its row.
     */
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueCliente> clientes = new ArrayList<>();
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueEspecie> especies = new ArrayList<>();
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueFornecedor> fornecedores = new ArrayList<>();
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueNatOperacao> natOperacao = new ArrayList<>();
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueSubEspecie> subespecies = new ArrayList<>();
    @OneToMany(mappedBy = "paramCentroEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCentroEstoqueUsuario> usuarios = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short tipoParamEntSai;
}
