/*
 * Service for EmbalagemProducaoOS whose main save first persists each item's production-line
 * event, and that event's production notice, through their own services. It then links item and
 * event to each other before it saves the packaging itself. The event service is injected as a
 * field, and the notice service comes through the constructor. A second method forwards a paged
 * date-range query to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.embalagemproducaoos;

import com.fenrevio.basementor.model.vo.EmbalagemProducaoOS;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducaoOS;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorservice.dao.impl.DaoEmbalagemProducaoOSImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.comunicadoproducao.ServiceComunicadoProducaoImpl;
import com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod.ServiceEventoOsProducaoLinhaProdImpl;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEmbalagemProducaoOSImpl extends ServiceGenericEntityImpl<EmbalagemProducaoOS, Long, DaoEmbalagemProducaoOSImpl> {

    @Autowired
    ServiceEventoOsProducaoLinhaProdImpl serviceEventoOsProducaoLinhaProdImpl;

    ServiceComunicadoProducaoImpl serviceComunicadoProducaoImpl;

    public ServiceEmbalagemProducaoOSImpl(DaoEmbalagemProducaoOSImpl genericDao, ServiceComunicadoProducaoImpl serviceComunicadoProducaoImpl) {
        super(genericDao);
        this.serviceComunicadoProducaoImpl = serviceComunicadoProducaoImpl;
    }

    public EmbalagemProducaoOS saveOrUpdate(EmbalagemProducaoOS emb, OpcoesPCP opcoesPcp) throws Exception {
        //salva os eventos dos itens da embalagem antes de salvar a embalagem
        List<ItemEmbalagemProducaoOS> temp = new LinkedList<>(emb.getItemEmbalagemProducaoOS());
        // tempIt is filled in step with temp, one entry per item at the same index, and holds the
        // saved event, or null when the item has none.
        List<EventoOsProducaoLinhaProd> tempIt = new LinkedList<>();

        for (ItemEmbalagemProducaoOS it : temp) {
            EventoOsProducaoLinhaProd evt = it.getEventoOSProducaoLinhaProd();
            if (evt != null) {
                // The event's link to its item is cleared before the event is saved on its own;
                // the second loop restores the link.
                evt.setItemEmbalagemProdOS(null);
                evt = serviceEventoOsProducaoLinhaProdImpl.saveOrUpdate(evt);
                if (!isNull(evt.getComunicadoProducao())) {
                    evt.setComunicadoProducao(serviceComunicadoProducaoImpl.saveOrUpdate(evt.getComunicadoProducao()));
                }
            }
            tempIt.add(evt);
        }

        //garante o relacionamento entre item e evento
        for (int i = 0; i < temp.size(); i++) {
            // Because tempIt matches temp by index, item i and the saved event at i are linked
            // both ways here; a null entry on either side is skipped.
            if (temp.get(i) != null) temp.get(i).setEventoOSProducaoLinhaProd(tempIt.get(i));
            if (tempIt.get(i) != null) tempIt.get(i).setItemEmbalagemProdOS(temp.get(i));
        }

        emb = saveOrUpdate(emb);
        return emb;
    }

    public List<EmbalagemProducaoOS> getEmbalagens(Date dataIn, Date dataFim, Integer currentIndex, Integer maxRegisters) {
        return getGenericDao().getEmbalagens(dataIn, dataFim, currentIndex, maxRegisters);
    }


}
