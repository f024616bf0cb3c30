/*
 * Collects the entry rows of manufacturing lots by asking up to three origin services for the same
 * lot ids. isTipo decides which services run, and add stamps each returned row with its origin
 * code before it joins the shared result list. The combined list is then sorted by entry date. The
 * component keeps no state of its own beyond the three injected services, so calls do not depend
 * on one another.
 */
package com.fenrevio.basementorservice.components.lotefabricacao;

import com.fenrevio.basementor.constants.enums.rastreiolotefabricacao.EnumConstTipoRastreioLoteFabricacao;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.gradeitemnotaterceiros.ServiceGradeItemNotaTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.implantacaosaldos.ServiceImplantacaoSaldosImpl;
import com.fenrevio.touchvomodel.vo.lotefabricacao.web.DTORastreioLoteFabricacao;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Traces where manufacturing lots came into stock: third-party invoices, production reports and
 * balance implantations. Each row names its origin (tipoOrigem) and the document it came from.
 */
@Component
public class CompRastreioLoteFabricacao {

    private final ServiceGradeItemNotaTerceirosImpl serviceGradeItemNotaTerceiros;
    private final ServiceComunicadoProducaoImpl serviceComunicadoProducao;
    private final ServiceImplantacaoSaldosImpl serviceImplantacaoSaldos;

    public CompRastreioLoteFabricacao(ServiceGradeItemNotaTerceirosImpl serviceGradeItemNotaTerceiros,
                                      ServiceComunicadoProducaoImpl serviceComunicadoProducao,
                                      ServiceImplantacaoSaldosImpl serviceImplantacaoSaldos) {
        this.serviceGradeItemNotaTerceiros = serviceGradeItemNotaTerceiros;
        this.serviceComunicadoProducao = serviceComunicadoProducao;
        this.serviceImplantacaoSaldos = serviceImplantacaoSaldos;
    }

    /**
     * The entries of the given lots from the origin the tracing kind names (all of them for
     * TODAS_ENTRADAS or a null kind), with no date or product bounds, oldest first. An empty lot
     * list gives an empty result.
     */
    public List<DTORastreioLoteFabricacao> rastreabilidadeLoteFabricacaoEntradas(List<Long> idsLotes, EnumConstTipoRastreioLoteFabricacao tipoRastreio) {
        List<DTORastreioLoteFabricacao> ret = new LinkedList<>();
        // A null lot list is treated like an empty one, so no service is queried at all.
        if (idsLotes == null || idsLotes.isEmpty()) {
            return ret;
        }
        // These are independent ifs, not else-ifs, so when the kind matches every origin the three
        // result sets are appended in this order: invoices, production reports, implantations.
        if (isTipo(tipoRastreio, EnumConstTipoRastreioLoteFabricacao.NOTA_TERCEIROS)) {
            add(ret, serviceGradeItemNotaTerceiros.rastreioLoteNotaTerceiros(null, null, idsLotes, null, null), EnumConstTipoRastreioLoteFabricacao.NOTA_TERCEIROS);
        }
        if (isTipo(tipoRastreio, EnumConstTipoRastreioLoteFabricacao.COMUNICADO_PRODUCAO)) {
            add(ret, serviceComunicadoProducao.rastreioLoteComunicadoProducao(null, null, idsLotes, null, null), EnumConstTipoRastreioLoteFabricacao.COMUNICADO_PRODUCAO);
        }
        if (isTipo(tipoRastreio, EnumConstTipoRastreioLoteFabricacao.IMPLANTACAO_SALDOS)) {
            add(ret, serviceImplantacaoSaldos.rastreioLoteImplantacaoSaldo(null, null, idsLotes, null, null), EnumConstTipoRastreioLoteFabricacao.IMPLANTACAO_SALDOS);
        }
        // List.sort is stable, so rows with the same date keep the origin order above, and rows
        // with a null date go after all dated ones.
        ret.sort(Comparator.comparing(DTORastreioLoteFabricacao::getDataEntradaSaida, Comparator.nullsLast(Comparator.naturalOrder())));
        return ret;
    }

    private boolean isTipo(EnumConstTipoRastreioLoteFabricacao tipoRastreio, EnumConstTipoRastreioLoteFabricacao origem) {
        // Enum identity comparison: with tipoRastreio COMUNICADO_PRODUCAO and origem
        // NOTA_TERCEIROS this gives false, while TODAS_ENTRADAS or null gives true for every
        // origem.
        return tipoRastreio == null || tipoRastreio == EnumConstTipoRastreioLoteFabricacao.TODAS_ENTRADAS || tipoRastreio == origem;
    }

    private void add(List<DTORastreioLoteFabricacao> ret, List<DTORastreioLoteFabricacao> rows, EnumConstTipoRastreioLoteFabricacao origem) {
        for (DTORastreioLoteFabricacao row : rows) {
            // The rows the services return are changed in place, and any tipoOrigem they already
            // carried is overwritten with the origin that produced them.
            row.setTipoOrigem(origem.getValue());
            ret.add(row);
        }
    }
}
