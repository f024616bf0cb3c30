/*
 * Manages title releases. Before each save it links every item to its parent release and
 * recomputes the totals through the helper. It also lists the not-yet-released titles behind a
 * payroll title generation. It can detach one title from a release, and deletes the whole release
 * when that title was its last item.
 */
package com.fenrevio.basementorservice.service.impl.liberacaotitulos;

import com.fenrevio.basementor.model.vo.GeracaoTitulosFolhaPagamento;
import com.fenrevio.basementor.model.vo.ItemLiberacaoTitulo;
import com.fenrevio.basementor.model.vo.LiberacaoTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoTitulosImpl;
import com.fenrevio.basementorservice.helpers.impl.liberacaotitulos.HelperLiberacaoTitulos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.geracaotitulosfolhapagamento.ServiceGeracaoTitulosFolhaPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.titulo.ServiceTituloImpl;
import com.fenrevio.touchvomodel.vo.liberacaotitulo.DTOLiberacaoTitulos;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoTitulosImpl extends ServiceGenericEntityImpl<LiberacaoTitulos, Long, DaoLiberacaoTitulosImpl> {

    /**
     * Wraps each release with build so that calcularTotais can compute its totals.
     */
    HelperLiberacaoTitulos helperLiberacao;
    ServiceGeracaoTitulosFolhaPagamentoImpl serviceGeracaoTitulosFolhaPagamentoImpl;
    ServiceTituloImpl serviceTituloImpl;

    @Autowired
    public ServiceLiberacaoTitulosImpl(DaoLiberacaoTitulosImpl genericDao, HelperLiberacaoTitulos helperLiberacao,
                                       ServiceGeracaoTitulosFolhaPagamentoImpl serviceGeracaoTitulosFolhaPagamentoImpl, ServiceTituloImpl serviceTituloImpl) {
        super(genericDao);
        this.helperLiberacao = helperLiberacao;
        this.serviceGeracaoTitulosFolhaPagamentoImpl = serviceGeracaoTitulosFolhaPagamentoImpl;
        this.serviceTituloImpl = serviceTituloImpl;
    }

    @Override
    public LiberacaoTitulos beforeSave(LiberacaoTitulos aux) {
        // Each item gets the back-reference to its parent before persisting, so the relation is
        // stored from both sides; totals are then calculated on the same object.
        aux.getItemLiberacao().forEach(i -> i.setLiberacaoTitulo(aux));
        helperLiberacao.build(aux).calcularTotais();
        return aux;
    }

    public List<DTOLiberacaoTitulos.DTOItemLiberacaoTitulo> efetuarLiberacao(Long geracaoTitulosFolhaPagamento) throws ExceptionObjNotFound {
        // An unknown generation id ends here with ExceptionObjNotFound, before any title is looked
        // up.
        GeracaoTitulosFolhaPagamento geracaoTitulos = serviceGeracaoTitulosFolhaPagamentoImpl.getOrThrow(geracaoTitulosFolhaPagamento);
        List<DTOLiberacaoTitulos.DTOItemLiberacaoTitulo> dto = geracaoTitulos.getTitulos()
                .stream().map(i -> {
                    // Each generated title is re-read by identifier as a not-yet-released title,
                    // giving one entry per title in the generation's order.
                    return serviceTituloImpl.findTituloNaoLiberado(i.getIdentificador());
                }).collect(Collectors.toList());
        return buildToDTOGeneric(dto, DTOLiberacaoTitulos.DTOItemLiberacaoTitulo.class);
    }

    public LiberacaoTitulos findLiberacaoTitulo(Titulo titulo) {
        return getGenericDao().findLiberacaoTitulo(titulo);
    }

    public void desvinculaTituloLiberacao(LiberacaoTitulos liberacao, Titulo titulo) {
        if (isNotNull(liberacao) && isNotNull(titulo)) {
            Optional<ItemLiberacaoTitulo> opt = liberacao.getItemLiberacao()
                    .stream()
                    .filter(i -> isEquals(i.getTitulo(), titulo))
                    .findFirst();
            if (opt.isPresent()) {
                // Removing the only item would leave an empty release, so the whole release is
                // deleted instead; otherwise only the matching item is removed and the release is
                // saved again.
                if (isEquals(liberacao.getItemLiberacao().size(), 1)) {
                    delete(liberacao);
                } else {
                    liberacao.getItemLiberacao().remove(opt.get());
                    saveOrUpdate(liberacao);
                }
            }
        }
    }

}
