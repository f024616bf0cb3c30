/*
 * Updates an Expedicao from WMS separation data and saves it. When the separation conference is
 * finished, it replaces the packaging list with one EmbalagemExpedicao per WMS packaging. The
 * other methods pass queries straight to DaoExpedicaoImpl. The Expedicao passed in is changed in
 * place and then handed to saveOrUpdate.
 */
package com.fenrevio.basementorservice.service.impl.expedicao;

import com.fenrevio.basementor.model.vo.EmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorservice.dao.impl.DaoExpedicaoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceExpedicaoImpl extends ServiceGenericEntityImpl<Expedicao, Long, DaoExpedicaoImpl> {

    @Autowired
    public ServiceExpedicaoImpl(DaoExpedicaoImpl genericDao) {
        super(genericDao);
    }

    public List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> findExpedicoesPedido(Long idPedido) {
        return getGenericDao().findExpedicoesPedido(idPedido);
    }

    /**
     * Returns null for a null expedicao, and returns it unchanged and unsaved when replicarEmb
     * fails isAffimative. Only past those checks is anything cleared or saved, and from then on
     * aux must be non-null.
     */
    public Expedicao atualizarExpedicao(Expedicao expedicao, WmsSeparacaoPedido aux, Short replicarEmb) {
        if (expedicao == null) {
            return null;
        }
        if (!isAffimative(replicarEmb)) {
            return expedicao;
        }
        Expedicao exp = expedicao;
        // The list is cleared on both branches, so an unfinished conference leaves the expedition
        // with no packagings and flagged conferida 0.
        exp.getEmbalagemExpedicao().clear();
        if (isAffimative(aux.getConferenciaFinalizada())) {
            exp.setTipoConferencia((short) 3);
            exp.setJustificativa("WMS");
            exp.setConferida((short) 1);
            // Packaging numbers start at 1 and follow the iteration order of aux.getEmbalagens().
            int nrEmb = 1;
            for (WmsSeparacaoPedidoEmb embWms : aux.getEmbalagens()) {
                EmbalagemExpedicao ee = new EmbalagemExpedicao();
                ee.setDataConferencia(aux.getDataSeparacao());
                ee.setEmbalagem(embWms.getEmbalagem());
                ee.setExpedicao(exp);
                ee.setLacraEmbalagem((short) 1);
                ee.setOpcaoCaixa((short) 1);
                // Gross weight adds the packaging's own weight to the used weight: a used weight
                // of 10.0 with a packaging weight of 0.5 gives 10.5, while the net weight stays
                // 10.0.
                ee.setPesoBruto(embWms.getPesoUtilizado() + embWms.getEmbalagem().getPeso());
                ee.setPesoLiquido(embWms.getPesoUtilizado());
                ee.setUsuario(aux.getUsuarioSeparacao());
                ee.setVolume(embWms.getCapacidadeVolume());
                ee.setVolumeUtilizado(embWms.getVolumeUtilizado());
                ee.setNrEmbalagem(nrEmb);
                exp.getEmbalagemExpedicao().add(ee);
                nrEmb++;
            }
        } else {
            exp.setConferida((short) 0);
        }
        return saveOrUpdate(exp);
    }

    public Double getVolumeTotalExpedicao(NotaFiscalPropria notaFiscalPropria) {
        return getDao().getVolumeTotalExpedicao(notaFiscalPropria);
    }
}
