/*
 * Builds bulk boleto records. It loads own-issued invoices matching the given companies, date
 * range, ramos, payment means, source carteira and day interval, then groups their titulos by
 * Empresa and moves each titulo to the final carteira. It then creates one GeracaoBoletoEnvioMassa
 * per company, carrying a BorderoTitulos built by CompBorderoTitulos. The id-based overload
 * resolves both carteiras and defaults missing dates to now before delegating to the object-based
 * overload. All records are saved in a single saveOrUpdate call, and only when at least one was
 * built.
 */
package com.fenrevio.basementorservice.service.impl.geracaoboletoenviomassa;

import com.fenrevio.basementor.model.vo.BorderoTitulos;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoBoletoEnvioMassa;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.borderocobranca.CompBorderoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoGeracaoBoletoEnvioMassaImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.meiopagamento.ServiceMeioPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.ServiceNotaFiscalPropriaImpl;
import com.fenrevio.basementorservice.service.impl.ramoatividade.ServiceRamoAtividadeImpl;
import com.fenrevio.basementorspringcontext.Context;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGeracaoBoletoEnvioMassaImpl extends ServiceGenericEntityImpl<GeracaoBoletoEnvioMassa, Long, DaoGeracaoBoletoEnvioMassaImpl> {

    /**
     * The field-injected collaborators are used only inside the bulk generation: invoices, the
     * bordero component and, by the id-based overload, the carteira service.
     */
    @Autowired
    private ServiceNotaFiscalPropriaImpl serviceNotaPropria;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    private ServiceRamoAtividadeImpl serviceRamoAtividade;
    @Autowired
    private ServiceMeioPagamentoImpl serviceMeioPagamento;
    @Autowired
    private ServiceCarteiraCobrancaImpl serviceCarteiraCobranca;
    @Autowired
    private CompBorderoTitulos compBorderoTitulos;

    @Autowired
    public ServiceGeracaoBoletoEnvioMassaImpl(DaoGeracaoBoletoEnvioMassaImpl genericDao) {
        super(genericDao);
    }

    public void gerarBoletosEmMassa(Long[] empresas, Date dataInicial, Date dataFinal, Long[] ramos, Long[] meiosPag, Long carteira, Long carteiraFinal, Integer intervaloDias) throws ExceptionObjNotFound {
        // Both ids must resolve, or ExceptionObjNotFound is thrown before any invoice is read.
        CarteiraCobranca carteiraCobTitulo = serviceCarteiraCobranca.getOrThrow(carteira);
        CarteiraCobranca carteiraCobAtual = serviceCarteiraCobranca.getOrThrow(carteiraFinal);
        // A null start or end date becomes the current moment, so a call with both null covers
        // just now.
        if (isNull(dataInicial)) {
            dataInicial = new Date();
        }
        if (isNull(dataFinal)) {
            dataFinal = new Date();
        }
        gerarBoletosEmMassa(empresas, dataInicial, dataFinal, ramos, meiosPag, carteiraCobTitulo, carteiraCobAtual, intervaloDias);
    }

    /**
     * This overload applies no date defaults, so the dates reach findNotasEnvioBoletoEmMassa
     * exactly as given.
     */
    public void gerarBoletosEmMassa(Long[] empresas, Date dataInicial, Date dataFinal, Long[] ramos, Long[] meiosPag, CarteiraCobranca carteira, CarteiraCobranca carteiraFinal, Integer intervaloDias) {
        List<GeracaoBoletoEnvioMassa> boletos = new LinkedList<>();
        List<NotaFiscalPropria> notas = serviceNotaPropria.findNotasEnvioBoletoEmMassa(empresas, dataInicial, dataFinal, ramos, meiosPag, carteira, intervaloDias);
        if (isWithData(notas)) {
            // Grouping relies on Empresa equals and hashCode, and HashMap gives no fixed order, so
            // the order of the built records varies.
            HashMap<Empresa, List<Titulo>> empresaVsTitulos = new HashMap<>();
            for (NotaFiscalPropria nota : notas) {
                for (InfPagamentoNfPropria infPag : nota.getInfPagamentoNfPropria()) {
                    for (Titulo titulo : infPag.getTitulos()) {
                        // Each titulo is switched to the final carteira as it is visited,
                        // including titulos already grouped from an earlier invoice.
                        titulo.setCarteiraCobranca(carteiraFinal);
                        if (empresaVsTitulos.containsKey(titulo.getEmpresa())) {
                            // The contains test uses Titulo equality, so a titulo reached through
                            // several invoices or payment entries is listed only once per company.
                            if (!empresaVsTitulos.get(titulo.getEmpresa()).contains(titulo)) {
                                empresaVsTitulos.get(titulo.getEmpresa()).add(titulo);
                            }
                        } else {
                            List<Titulo> aux = new LinkedList<>();
                            aux.add(titulo);
                            empresaVsTitulos.put(titulo.getEmpresa(), aux);
                        }
                    }
                }
            }
            for (Empresa keyEmp : empresaVsTitulos.keySet()) {
                GeracaoBoletoEnvioMassa vo = new GeracaoBoletoEnvioMassa();
                vo.setCarteiraCobranca(carteira);
                vo.setDataCadastro(new Date());
                vo.setEmpresa(keyEmp);
                // This call replaces the carteira set just above, so the record keeps the final
                // carteira that gerarBorderoTitulos later reads.
                vo.setCarteiraCobranca(carteiraFinal);
                vo.setListTitulo(empresaVsTitulos.get(keyEmp));
                // Must run after the empresa, carteira and titulo list are set, because the
                // bordero is built from those three values.
                gerarBorderoTitulos(vo);
                boletos.add(vo);
            }
            // The list can still be empty when the invoices carry no titulos, and then nothing is
            // saved.
            if (isWithData(boletos)) {
                saveOrUpdate(boletos);
            }
        }
    }

    private void gerarBorderoTitulos(GeracaoBoletoEnvioMassa vo) {
        // The first argument is a carteira taken from the empresa's financial options, loaded
        // through shared data and built by the HelperOpcoesFinanceiras bean from Context. The
        // record's own carteira, empresa and titulos follow it.
        BorderoTitulos b = compBorderoTitulos.criarBordero(Context.get(HelperOpcoesFinanceiras.class).build(getSharedData().getOpcoesFinanceiras(vo.getEmpresa())).getCarteiraCobranca((short) 1),
                vo.getCarteiraCobranca(),
                vo.getEmpresa(),
                vo.getListTitulo());
        vo.setBorderoTitulo(b);
    }


}
