/*
 * Maps an options record that links an Empresa, a CentroEstoque and a PlanoContaGerencial. It
 * holds Short settings, one Double setting and a registration date, and owns a list of code/value
 * option rows saved and deleted with it.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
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
public class OpcoesManutencEquip implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Double diasNovaOS;
    private Short gerarDiagnosticoFechamento;
    /**
     * Column names here are abbreviated and differ from the fields; for example,
     * planoContaGerFechamentoOsExecutante is stored in ID_PLANO_CTA_GER_FECHA_OS_EXECU.
     */
    @Column(name = "GERAR_LANC_GER_FECHAM_OS_EXECUT")
    private Short gerarLancGerFechamOsExecutante;
    private Short gerarNovaOS;
    private Short gerarOsPlanoPelaColeta;
    /**
     * The children hold the foreign key ID_OPCOES_MANUTENC_EQUIP, so set each child's
     * opcoesManutencEquip before adding it; removing a child from the list deletes it.
     */
    @OneToMany(mappedBy = "opcoesManutencEquip", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OpcoesManutencEquipOp> opcoesManutencEquipOp = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTA_GER_FECHA_OS_EXECU")
    private PlanoContaGerencial planoContaGerFechamentoOsExecutante;
    private Short tipoDataUltimaManutencao;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;

    public OpcoesManutencEquip() {
    }
}
