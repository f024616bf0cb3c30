/*
 * Decides whether an asset consumption record should get a stock requisition and, when it should,
 * builds one and links it to the record. The company's maintenance options come from the shared
 * data holder and are expanded by the helper, and the stock write-off type option is read from
 * them. The requisition itself is assembled by the builder, through an adapter that exposes the
 * consumption as an InterfaceRequisicao.
 */
package com.fenrevio.basementorservice.service.impl.requisicao;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstTipoBaixaConsumo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanutencaoequip.HelperOpcoesManutencaoEquip;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.SCompBuildRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.requisicao.geracaorequisicao.impl.consumoativo.RequisicaoConsAtivoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.stereotype.Service;

@Service
public class SCompGerarRequisicaoImpl extends ServiceGenericImpl {

    final SCompBuildRequisicaoImpl builder;
    final InterfaceStaticObjects sharedData;
    final HelperOpcoesManutencaoEquip helperOpcoesManutencaoEquip;

    public SCompGerarRequisicaoImpl(SCompBuildRequisicaoImpl builder, InterfaceStaticObjects sharedData,
                                    HelperOpcoesManutencaoEquip helperOpcoesManutencaoEquip) {
        this.builder = builder;
        this.sharedData = sharedData;
        this.helperOpcoesManutencaoEquip = helperOpcoesManutencaoEquip;
    }

    public Requisicao gerarRequisicao(ConsumoAtivo consumoAtivo) throws ExceptionParamCtbRequisicao {
        if (consumoAtivo == null) {
            return null;
        }
        OpcoesManutencEquip opcoesManutencEquip = sharedData.getOpcoesManutencaoEquip(consumoAtivo.getEmpresa());
        Short op = CompOpcoes.getOption(helperOpcoesManutencaoEquip.build(opcoesManutencEquip).getItens(), EnumConstOpManutencEquipOp.TIPO_BAIXA_ESTOQUE, Short.class);
        // A configured write-off type other than requisition-based means no requisition is
        // generated here, and the record's current requisition, possibly null, is returned
        // untouched. A missing option falls through and builds one.
        if ((op != null)
                && !
                ToolMethods.isEquals(
                        EnumConstTipoBaixaConsumo.BAIXA_POR_REQUISICAO_ESTOQUE.getValor()
                        , op)) {
            return consumoAtivo.getRequisicao();
        }
        // The builder returns null when no item has a positive quantity, and in that case the
        // record's requisition is set to null.
        Requisicao req = builder.buildRequisicao(new RequisicaoConsAtivoImpl(consumoAtivo));
        consumoAtivo.setRequisicao(req);
        return req;
    }

}
