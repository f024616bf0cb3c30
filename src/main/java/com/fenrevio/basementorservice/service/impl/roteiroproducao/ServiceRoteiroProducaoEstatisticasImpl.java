/*
 * Reports, for each production route, how measured output compares with each phase's estimated
 * rate, and writes accepted measured rates back onto the routes. getResumoTemposProd picks one of
 * two DAO queries by event type and turns each row into a phase entry with derived totals and
 * times. It then groups the entries under their route, sorting routes by description and phases by
 * order. salvarTemposProd takes those DTOs back and, for each one marked as accepted, copies each
 * phase's measured rate onto the stored phase and saves the route.
 */
package com.fenrevio.basementorservice.service.impl.roteiroproducao;

import com.fenrevio.basementor.constants.enums.eventoosproducao.EnumTipoEventoOSProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.RoteiroProducao;
import com.fenrevio.basementorservice.dao.impl.DaoRoteiroProducaoEstatisticasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.touchvomodel.vo.estatisticasroteiroproducao.DTOEstatisticasRoteiroProducao;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRoteiroProducaoEstatisticasImpl extends ServiceGenericImpl {

    @Autowired
    DaoRoteiroProducaoEstatisticasImpl daoRoteiro;

    @Autowired
    ServiceRoteiroProducaoImpl serviceRoteiroProd;

    public List<DTOEstatisticasRoteiroProducao> getResumoTemposProd(Empresa loggedEmpresa, EnumTipoEventoOSProducao tipoevento, Date dataIn, Date dataFim) {
        List<Map<String, Object>> found;
        // LINHA_PRODUCAO uses the line-production query; every other event type uses the other
        // query.
        if (isEquals(EnumTipoEventoOSProducao.LINHA_PRODUCAO, tipoevento)) {
            found = daoRoteiro.getResumoTemposProdLinProd(loggedEmpresa, dataIn, dataFim);
        } else {
            found = daoRoteiro.getResumoTemposProdSobEnc(loggedEmpresa, dataIn, dataFim);
        }

        List<DTOEstatisticasRoteiroProducao> ret = new LinkedList<>();
        // Each row is one phase of one route. The casts need exactly these column types, and the
        // numeric columns must be non-null because they are unboxed below.
        for (Map<String, Object> row : found) {
            Long idFaseProd = (Long) row.get("F_ID_FASE_PRODUTIVA");
            String faseProd = (String) row.get("F_FASE_PRODUTIVA");
            Short nrOrdem = (Short) row.get("F_NR_RODEM");
            Long idRotProd = (Long) row.get("F_ID_ROTEIRO_PRODUCAO");
            String roteiroProd = (String) row.get("F_ROTEIRO_PRODUCAO");
            Double quantidadeHoraEst = (Double) row.get("F_QTD_ESTIMADO_HORA");
            Double quantidadeTotalProd = (Double) row.get("F_QUANTIDADE_TOTAL");
            Double tempoTotalProd = (Double) row.get("F_TEMPO_TOTAL");
            Double qtdEstimadoHora = (Double) row.get("F_QTD_ESTIMADO_HORA");
            // The measured rate is total quantity over total time, and stays 0 when no time was
            // recorded. Example: 120 units in 8 units of time gives 15.
            Double qtdHora = 0.0;
            if (tempoTotalProd > 0) {
                qtdHora = (quantidadeTotalProd / tempoTotalProd);
            }

            DTOEstatisticasRoteiroProducao.FaseProdutiva dtoF = new DTOEstatisticasRoteiroProducao.FaseProdutiva();
            dtoF.setFaseProdutivaDescricao(faseProd);
            dtoF.setNumeroOrdem(nrOrdem);
            dtoF.setFaseProdutivaIdentificador(idFaseProd);
            dtoF.setQuantidadePorHoraEstimadaRoteiro(ToolFormatter.arrredondarNumero(quantidadeHoraEst, 6));
            dtoF.setQuantidadePorHoraProducao((qtdHora));

            // The estimated total is what the estimated rate would yield in the measured time; a
            // rate of 12 over time 8 gives 96.
            dtoF.setQuantidadeTotalEstimada(qtdEstimadoHora * tempoTotalProd);
            dtoF.setQuantidadeTotalProduzida(ToolFormatter.arrredondarNumero(quantidadeTotalProd, 6));
            dtoF.setTempoTotalProducao(tempoTotalProd);
            // Skipped for a zero rate so there is no division by zero, which leaves the estimated
            // time unset. Example: 120 units at 12 per unit of time gives 10.0.
            if (qtdEstimadoHora > 0) {
                dtoF.setTempoTotalProducaoEstimado(ToolFormatter.arrredondarNumero(quantidadeTotalProd * (1 / qtdEstimadoHora), 2));
            }

            dtoF.setPercentualVariacao(ToolFormatter.arrredondarNumero(
                    ToolNumber.calcDifPercentual(
                            dtoF.getQuantidadeTotalEstimada(),
                            dtoF.getQuantidadeTotalProduzida()),
                    2));

            // A linear search keeps one DTO per route id, in first-seen order, until the sort
            // below.
            Optional<DTOEstatisticasRoteiroProducao> f
                    = ret.stream().filter(i -> ToolMethods.isEquals(i.getRoteiroProducaoIdentificador(), idRotProd)).findFirst();
            DTOEstatisticasRoteiroProducao value = null;
            if (!f.isPresent()) {
                value = new DTOEstatisticasRoteiroProducao();
                value.setRoteiroProducaoIdentificador(idRotProd);
                value.setRoteiroProducaoDescricao(roteiroProd);
                ret.add(value);
            } else {
                value = f.get();
            }
            value.getFasesProdutivas().add(dtoF);
        }

        // Routes are ordered by description, so every route must have a non-null description.
        Collections.sort(ret, (c1, c2) -> c1.getRoteiroProducaoDescricao().compareTo(c2.getRoteiroProducaoDescricao()));

        for (DTOEstatisticasRoteiroProducao dto : ret) {
            // Fases without an order number come first
            Collections.sort(dto.getFasesProdutivas(), (c1, c2) -> {
                if (c1.getNumeroOrdem() == null) {
                    return c2.getNumeroOrdem() == null ? 0 : -1;
                } else if (c2.getNumeroOrdem() == null) {
                    return 1;
                } else {
                    return c1.getNumeroOrdem().compareTo(c2.getNumeroOrdem());
                }
            });
        }
        return ret;
    }

    /**
     * Only DTOs whose aceitarSugestao is 1 are saved.
     */
    public void salvarTemposProd(final List<DTOEstatisticasRoteiroProducao> input) {
        if (input == null) {
            return;
        }
        for (DTOEstatisticasRoteiroProducao dto : input) {
            if (isEquals(dto.getAceitarSugestao(), (short) 1)) {
                salvar(dto);
            }
        }
    }

    /**
     * Loads the route by id and returns if it is absent. A DTO phase with no matching stored phase
     * id is ignored. Each matched phase gets the measured rate as its new quantity per hour, and
     * the route is then saved once.
     */
    private void salvar(DTOEstatisticasRoteiroProducao dto) {
        RoteiroProducao rot = serviceRoteiroProd.get(dto.getRoteiroProducaoIdentificador());
        if (rot == null) return;
        for (DTOEstatisticasRoteiroProducao.FaseProdutiva fase : dto.getFasesProdutivas()) {
            Optional<FaseProdutiva> found = rot.getFasesProdutivas().stream().filter(i -> isEquals(i.getIdentificador(), fase.getFaseProdutivaIdentificador())).findFirst();
            if (found.isPresent()) {
                FaseProdutiva f = found.get();
                f.setQtdePorHora(fase.getQuantidadePorHoraProducao());
            }
        }
        serviceRoteiroProd.saveOrUpdate(rot);
    }

}
