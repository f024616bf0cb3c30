/*
 * Maps the tax options record tied to a GrupoEmpresa rather than to a single Empresa. It owns
 * lists of PIS/COFINS account entries, per-company tax entries, code/value option rows, ECF
 * parameters and Pessoa links, and it references one ParametrizacaoEcd. It also stores two
 * expression strings and a registration date.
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
public class OpcoesImpostos implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Every one-to-many list here is mapped by a field named opcoesImpostos on the child, which
     * owns the foreign key. Each list is saved and deleted with this record, and dropping an entry
     * from a list deletes that child row.
     */
    @OneToMany(mappedBy = "opcoesImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ContasPisCofinsSpedCont> contasPisCofinsSpedCont = new ArrayList<>();
    private String expressaoAnaliseVrTransfNFP;
    private String expressaoAnaliseVrTransfNFT;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
    @OneToMany(mappedBy = "opcoesImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesImpostosEmp> opcoesImpostosEmpresas = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesImpostosOP> opcoesImpostosOP = new ArrayList<>();
    @OneToMany(mappedBy = "opcoesImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoEcf> parametrizacaoECF = new ArrayList<>();
    /**
     * Cascade ALL on this many-to-one means removing these options also removes the referenced
     * ParametrizacaoEcd record.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_PARAMETRIZACAO_ECD")
    private ParametrizacaoEcd parametrizacaoEcd;
    @OneToMany(mappedBy = "opcoesImpostos", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesImpostosSocPart> sociedadesContaParticipacao = new ArrayList<>();
    private Date dataCadastro;

    public OpcoesImpostos() {
    }
}
