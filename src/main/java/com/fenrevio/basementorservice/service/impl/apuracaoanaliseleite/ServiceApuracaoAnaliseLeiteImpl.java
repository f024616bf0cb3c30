/*
 * Service for milk-analysis tallies (ApuracaoAnaliseLeite), each holding item rows per analysis
 * point and production rows per date. Before saving, it links both child lists back to their
 * parent. Its helper methods build new child rows for the client, using
 * ServicePontoAnaliseLeiteImpl to look up points. getCarregarTodos fills a DTO with the missing
 * rows for active points and dates. The two getAdicionar methods each build rows for a single
 * addition. New rows are mapped to DTOs with buildToDTOGeneric and are not persisted here.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoanaliseleite;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.ApuracaoAnaliseLeite;
import com.fenrevio.basementor.model.vo.ItemApuracaoAnaliseLeite;
import com.fenrevio.basementor.model.vo.PontoAnaliseLeite;
import com.fenrevio.basementor.model.vo.ProducaoApuracaoAnaliseLeite;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoApuracaoAnaliseLeiteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.pontoanaliseleite.ServicePontoAnaliseLeiteImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.apuracaoanaliseleite.web.DTOApuracaoAnaliseLeite;
import com.fenrevio.touchvomodel.vo.itemapuracaoanaliseleite.web.DTOItemApuracaoAnaliseLeite;
import com.fenrevio.touchvomodel.vo.producaoapuracaoanaliseleite.web.DTOProducaoApuracaoAnaliseLeite;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceApuracaoAnaliseLeiteImpl extends ServiceGenericEntityImpl<ApuracaoAnaliseLeite, Long, DaoApuracaoAnaliseLeiteImpl> {

    /**
     * Source of PontoAnaliseLeite records, used both to list the active points and to load points
     * by id.
     */
    ServicePontoAnaliseLeiteImpl servicePontoAnaliseLeiteImpl;

    @Autowired
    public ServiceApuracaoAnaliseLeiteImpl(DaoApuracaoAnaliseLeiteImpl dao, ServicePontoAnaliseLeiteImpl servicePontoAnaliseLeiteImpl) {
        super(dao);
        this.servicePontoAnaliseLeiteImpl = servicePontoAnaliseLeiteImpl;
    }

    @Override
    public ApuracaoAnaliseLeite beforeSaveEntity(ApuracaoAnaliseLeite vo) {
        // Neither list is null-checked here, so both getItensApuracao and getProducaoApuracao must
        // return collections.
        vo.getItensApuracao().forEach(i -> i.setApuracaoAnaliseLeite(vo));
        vo.getProducaoApuracao().forEach(i -> i.setApuracaoAnaliseLeite(vo));
        return vo;
    }

    public DTOApuracaoAnaliseLeite getCarregarTodos(DTOApuracaoAnaliseLeite input) {
        // Works on the input DTO in place and returns it with rows added. Rows that already exist
        // are never replaced.
        List<PontoAnaliseLeite> pontoAnaliseLeite = servicePontoAnaliseLeiteImpl.findAllAtivos();

        // Points whose identificador already appears in an input item row are dropped, so calling
        // this again adds no duplicate point rows.
        List<ItemApuracaoAnaliseLeite> itemApuracaoAnaliseLeites = pontoAnaliseLeite.stream()
                .filter(ponto -> input.getItensApuracao().stream()
                        .noneMatch(dto -> isEquals(dto.getPontoAnaliseLeiteIdentificador(), ponto.getIdentificador())))
                .map(i -> {
                    ItemApuracaoAnaliseLeite item = new ItemApuracaoAnaliseLeite();
                    item.setPontoAnaliseLeite(i);
                    return item;
                })
                .collect(Collectors.toList());

        input.getItensApuracao().addAll(buildToDTOGeneric(itemApuracaoAnaliseLeites, DTOItemApuracaoAnaliseLeite.class));
        // Date rows are generated only when both bounds are set; otherwise only the point rows are
        // added.
        if (isNotNull(input.getDataInicial()) && isNotNull(input.getDataFinal())) {
            // Walks one day at a time from the time-stripped start to the time-stripped end, both
            // inclusive. For example, a start on day 1 at 15:30 and an end on day 3 give day 1,
            // day 2 and day 3. If a day-2 row already exists, only day 1 and day 3 are added. A
            // start after the end yields no dates.
            List<ProducaoApuracaoAnaliseLeite> producaoApuracaoAnaliseLeite
                    = Stream.iterate(ToolDate.dataSemHora(input.getDataInicial()),
                                    data -> !data.after(ToolDate.dataSemHora(input.getDataFinal())), data -> ToolDate.nextDays(data, 1))
                            .filter(data -> input.getProducaoApuracao().stream()
                                    .noneMatch(dto -> dto.getDataProducao().equals(data)))
                            .map(data -> {
                                ProducaoApuracaoAnaliseLeite item = new ProducaoApuracaoAnaliseLeite();
                                item.setDataProducao(data);
                                return item;
                            })
                            .collect(Collectors.toList());
            input.getProducaoApuracao().addAll(buildToDTOGeneric(producaoApuracaoAnaliseLeite, DTOProducaoApuracaoAnaliseLeite.class));
        }
        return input;
    }

    /**
     * Loads the points for the given ids and keeps only those whose ativo equals the SIM value.
     * Inactive ids produce no row.
     */
    public List<DTOItemApuracaoAnaliseLeite> getAdicionarItemApuracao(Long[] ids) {
        List<PontoAnaliseLeite> pontoAnaliseLeite = servicePontoAnaliseLeiteImpl.gets(ids);
        List<ItemApuracaoAnaliseLeite> itemApuracaoAnaliseLeites = pontoAnaliseLeite.stream()
                .filter(ponto -> isEquals(ponto.getAtivo(), EnumConstantsMentorSimNao.SIM.getValue()))
                .map(i -> {
                    ItemApuracaoAnaliseLeite item = new ItemApuracaoAnaliseLeite();
                    item.setPontoAnaliseLeite(i);
                    return item;
                })
                .collect(Collectors.toList());
        return buildToDTOGeneric(itemApuracaoAnaliseLeites, DTOItemApuracaoAnaliseLeite.class);
    }

    /**
     * The argument is epoch milliseconds; for example, 0 becomes the first instant of 1970 UTC. A
     * null value raises the E.ERP.1804.001 error instead of building a row.
     */
    public DTOProducaoApuracaoAnaliseLeite getAdicionarProducaoApuracao(Long data) {
        Date dataProducao = isNull(data) ? null : new Date(data);
        if (isNull(dataProducao)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.1804.001"));
        }

        ProducaoApuracaoAnaliseLeite producaoApuracaoAnaliseLeite = new ProducaoApuracaoAnaliseLeite();
        producaoApuracaoAnaliseLeite.setDataProducao(dataProducao);
        return buildToDTOGeneric(producaoApuracaoAnaliseLeite, DTOProducaoApuracaoAnaliseLeite.class);
    }
}
