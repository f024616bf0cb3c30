/*
 * Builds the order rows for situation maintenance. The DAO first selects
 * TempManutencaoSituacaoPedidos rows using the given RotaClientePedido, Representante,
 * Transportador range, RamoAtividade range and idPedidoCodBarras. Each row is then enriched in
 * place with its expeditions from ServiceExpedicaoImpl and with two counts derived from them. The
 * DAO comes in through the constructor, while the expedition service is field-injected.
 */
package com.fenrevio.basementorservice.service.impl.rotaclientepedido;

import com.fenrevio.basementor.model.vo.RamoAtividade;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.RotaClientePedido;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorservice.dao.impl.DaoRotaClientePedidoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.expedicao.ServiceExpedicaoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.pedido.web.auxiliar.TempManutencaoSituacaoPedidos;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceRotaClientePedidoImpl extends ServiceGenericEntityImpl<RotaClientePedido, Long, DaoRotaClientePedidoImpl> {

    /**
     * Field-injected, unlike the DAO, and read only by findManutencaoPed to load the expeditions
     * of each order.
     */
    @Autowired
    private ServiceExpedicaoImpl serviceExpedicao;

    @Autowired
    public ServiceRotaClientePedidoImpl(DaoRotaClientePedidoImpl genericDao) {
        super(genericDao);
    }

    public List<TempManutencaoSituacaoPedidos> findManutencaoPed(RotaClientePedido rota, Representante representante, Transportador transportadorInicial, Transportador transportadorFinal, RamoAtividade ramoAtividadeInicial, RamoAtividade ramoAtividadeFinal, Long idPedidoCodBarras) {
        List<TempManutencaoSituacaoPedidos> result = this.getGenericDao().findManutencaoPed(rota, representante, transportadorInicial, transportadorFinal, ramoAtividadeInicial, ramoAtividadeFinal, idPedidoCodBarras);
        for (TempManutencaoSituacaoPedidos p : result) {
            // Issues one expedition lookup per returned order, so the cost grows with the number
            // of rows. The rows are changed in place and the same list is returned.
            List<TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp> expedicoes = serviceExpedicao.findExpedicoesPedido(p.getIdentificador());
            p.setExpedicoes(expedicoes);
            // Both counters restart for each order and are counted independently, so a conferred
            // expedition need not have a note number. For example, three expeditions with
            // conferida affirmative, affirmative and negative, where only the first and third have
            // a numeroNota, give qtdNotasConferidas 2 and qtdNotas 2.
            int nrConferida = 0;
            int nrNotas = 0;
            for (TempManutencaoSituacaoPedidos.TempManutencaoSituacaoPedidosExp exp : expedicoes) {
                if (ToolMethods.isAffirmative(exp.getConferida())) {
                    nrConferida++;
                }
                if (ToolMethods.isNotNull(exp.getNumeroNota())) {
                    nrNotas++;
                }
            }
            p.setQtdNotas(nrNotas);
            p.setQtdNotasConferidas(nrConferida);
        }
        return result;
    }
}
