/*
 * Records a collaborator's meal and food-basket benefit for a company and supplier: ticket type,
 * voucher value, basket value, days counted, discount percentages, fixed amounts, the registration
 * date and the benefit period. Short fields such as descontarFolha, informarValorManual,
 * naoValidarDias and recebeCestaBasica hold settings whose values this class does not define, and
 * limiteFaltas is stored as text rather than a number.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "CADASTR_BENEFICI_REFEICAO_CESTA")
@Getter
@Setter
public class CadastroBeneficioRefeicaoCesta implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Short descontarFolha;
    private Double diasApuracaoVA;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR")
    private Fornecedor fornecedor;
    private Short naoValidarDias;
    private Double percDescontoVA;
    private Short somarCestaBasicaAlimentacao;
    private Short tipoTicket;
    private Double valorCestaBasica;
    private Double valorDescVA;
    private Double valorDescontoFixo;
    private Double valorSomadoArquivo;
    private Double valorTotalFixo;
    private Double valorVale;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short informarValorManual;
    private String limiteFaltas;
    private Date periodoBeneficio;
    private Short recebeCestaBasica;

    public CadastroBeneficioRefeicaoCesta() {
    }
}
