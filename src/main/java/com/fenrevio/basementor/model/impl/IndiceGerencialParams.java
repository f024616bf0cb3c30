package com.fenrevio.basementor.model.impl;

import com.fenrevio.basementor.constants.enums.filtroanaliseorcamentaria.EnumConstFiltroAnaliseOrcamentaria;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.IndiceGerencial;
import com.fenrevio.basementor.model.vo.IntervaloControleGerPer;
import com.fenrevio.basementor.model.vo.MetaControleGerencial;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class IndiceGerencialParams {

    private String anterior;
    private Date dataFinal;
    private Date dataInicial;
    private Short exibirLinhasZeradas;
    private IndiceGerencial indiceGerencial;
    private IntervaloControleGerPer intervaloControleGerPer;
    private List<SaldoContaGerencial> saldosContasGerenciais;
    private List<IndiceGerencialParams.VarAberta> variaveisAbertas;
    private List<IndiceGerencialParams.VarCentroCusto> variaveisCentroCusto;
    private boolean calcularMeta;
    private boolean calcularOrcado;
    private boolean calcularProvisionado;
    private boolean calcularRealizado;
    private MetaControleGerencial valoresMeta;
    private EnumConstFiltroAnaliseOrcamentaria filtroEmpresa;
    private Long idEmpFinal;
    private Long idEmpInicial;
    private Short provisionadoFinal;
    private Short provisionadoInicial;
    private Short tipoData;
    private EnumTipoLancamentoCTBGerencial tipoLancamento;

    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long longValue, Long longValue2, Object value, Object value2, EnumTipoLancamentoCTBGerencial enumTipoLancamentoCTBGerencial, Object value3) {
        // DRAFT-BODY
    }

    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long longValue, Long longValue2, Short shortValue, Short shortValue2, EnumTipoLancamentoCTBGerencial enumTipoLancamentoCTBGerencial, Short shortValue3, EnumConstFiltroAnaliseOrcamentaria enumConstFiltroAnaliseOrcamentaria) {
        // DRAFT-BODY
    }

    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long longValue, Long longValue2, Short shortValue, Short shortValue2, EnumTipoLancamentoCTBGerencial enumTipoLancamentoCTBGerencial, Short shortValue3, List<IndiceGerencialParams.VarCentroCusto> list, List<IndiceGerencialParams.VarAberta> list2) {
        // DRAFT-BODY
    }

    public IndiceGerencialParams(IndiceGerencial indiceGerencial, IntervaloControleGerPer intervaloControleGerPer, Long longValue, Long longValue2, Short shortValue, Short shortValue2, EnumTipoLancamentoCTBGerencial enumTipoLancamentoCTBGerencial, Short shortValue3) {
        // DRAFT-BODY
    }

    public IndiceGerencialParams() {
    }

    @Getter
    @Setter
    public static class VarAberta {

        private Double valor;
        private String variavel;

        public VarAberta() {
        }
    }

    @Getter
    @Setter
    public static class VarCentroCusto {

        private CentroCusto centroCusto;
        private String variavel;

        public VarCentroCusto() {
        }
    }
}
