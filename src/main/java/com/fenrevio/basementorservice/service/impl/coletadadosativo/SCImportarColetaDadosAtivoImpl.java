/*
 * Turns raw data files sent by IoT collection devices into ColetaDadosAtivo records. Each file
 * goes through the device's configured smart component to become a DTOColetaDadosSmartFactory. It
 * is then checked against the device's identification key, and each configured sensor's reading
 * creates, updates or closes a collection. Work for one device identifier is serialized on an
 * interned string lock, so the lookup of an open collection and the creation of a new one cannot
 * interleave between two files. Failed direct imports are stored as pending files, which
 * importarColetaDadosAtivoIOTPendentes later replays without storing them again.
 */
package com.fenrevio.basementorservice.service.impl.coletadadosativo;

import com.fenrevio.basementor.constants.enums.arquivodadospendentes.EnumConstDadosArquivoPendentes;
import com.fenrevio.basementor.constants.enums.equipcoletadadosativoiot.EnumConstEquipColDadosAtTipoEvt;
import com.fenrevio.basementor.model.impl.DataProcResult;
import com.fenrevio.basementor.model.vo.ArquivoDadosPendentes;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoIOT;
import com.fenrevio.basementor.model.vo.EquipColetaDadosAtivoSensorIOT;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.coletadadosativo.CompColetaDadosAtivo;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.arquivodadospendentes.ServiceArquivoDadosPendentesImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.equipcoletadadosativoiot.ServiceEquipColetaDadosAtivoIOTImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.BaseSmartComponenteResult;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceBuildSmartComponentImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.voresult.SCResultDTO;
import com.fenrevio.basementorservice.tasks.TaskCreator;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.exception.ToolException;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.touchvomodel.vo.coletadadosativo.web.DTOColetaDadosSmartFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(transactionManager = "transactionManager", readOnly = false)
public class SCImportarColetaDadosAtivoImpl extends ServiceGenericImpl {

    final ServiceArquivoDadosPendentesImpl serviceArquivoDadosPendentesImpl;
    final ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColeta;
    final ServiceColetaDadosAtivoImpl serviceColeta;
    final ServiceBuildSmartComponentImpl serviceBuildSmartComponent;
    final ServiceEmpresaImpl serviceEmpresa;
    /**
     * Builds the formatted sensor ids; both sides of the sensor match in findDataSensor must come
     * out of it in the same form.
     */
    final CompColetaDadosAtivo compColetaDadosAtivo;

    public SCImportarColetaDadosAtivoImpl(ServiceArquivoDadosPendentesImpl serviceArquivoDadosPendentesImpl,
                                          ServiceColetaDadosAtivoImpl serviceColeta,
                                          ServiceEquipColetaDadosAtivoIOTImpl serviceEquipColeta,
                                          ServiceBuildSmartComponentImpl serviceBuildSmartComponent,
                                          ServiceEmpresaImpl serviceEmpresa,
                                          CompColetaDadosAtivo compColetaDadosAtivo) {
        this.serviceArquivoDadosPendentesImpl = serviceArquivoDadosPendentesImpl;
        this.serviceEquipColeta = serviceEquipColeta;
        this.serviceColeta = serviceColeta;
        this.serviceBuildSmartComponent = serviceBuildSmartComponent;
        this.serviceEmpresa = serviceEmpresa;
        this.compColetaDadosAtivo = compColetaDadosAtivo;
    }

    /**
     * Replays a stored pending file and passes false, so a failure does not store a second pending
     * copy of the same data; the caller decides whether to delete the row.
     */
    public DataProcResult<List<ColetaDadosAtivo>> importarDados(ArquivoDadosPendentes input) {
        return importarDados(input.getDadosArquivo(), false, input.getEquipColetaDadosAtivoIOT());
    }

    /**
     * Entry for fresh device data. An unknown device id throws ExceptionObjNotFound before any
     * parsing, and a later failure stores the data as a pending file for a retry.
     */
    public DataProcResult<List<ColetaDadosAtivo>> importarDados(String input, Long idEquipamentoIOTColeta) throws ExceptionObjNotFound {
        EquipColetaDadosAtivoIOT eq = serviceEquipColeta.getOrThrow(idEquipamentoIOTColeta);
        return importarDados(input, true, eq);
    }

    /**
     * Only one thread per bean instance sweeps the pending files at a time. Each successful import
     * deletes its row, and each failed one moves the offset past its row, so the next fetch starts
     * from the rows not yet tried. The loop ends when a fetch comes back empty.
     */
    public synchronized void importarColetaDadosAtivoIOTPendentes() {
        List<ArquivoDadosPendentes> data;
        // first is the row offset and page the batch size of 10; first starts at 0 and grows only
        // with failures.
        long first = 0L, page = 10L;
        do {
            data = serviceArquivoDadosPendentesImpl.getAll(first, page);
            for (ArquivoDadosPendentes arq : data) {
                if (importarColetaDadosAtivoIOT(arq).getStatus().isOk()) {
                    serviceArquivoDadosPendentesImpl.delete(arq);
                } else {
                    // A failed row stays in the table, so skipping it keeps the next fetch from
                    // returning it again; without this step the loop would never end on a row that
                    // keeps failing.
                    first++;
                }
            }
        } while (!data.isEmpty());
    }

    /**
     * Importa e processa uma coleta de dados via dados oriundos de equipamento iot.
     */
    public DataProcResult<List<ColetaDadosAtivo>> importarColetaDadosAtivoIOT(ArquivoDadosPendentes arq) {
        // Goes through the no-save path, so a failure here only sets the error status on the
        // result.
        return importarDados(arq);
    }

    private DataProcResult<List<ColetaDadosAtivo>> importarDados(String input, boolean saveArqCasoErro, EquipColetaDadosAtivoIOT eq) {
        // The result carries the raw input; its status stays ok unless the catch block marks it
        // with setOnError.
        DataProcResult result = new DataProcResult(input);
        gerarLogFiles(input);
        try {
            DTOColetaDadosSmartFactory coletaDTO = null;
            SmartComponentPref smart = eq.getSmartComponenteProcArquivo();
            HashMap<String, Object> params = new HashMap<>();
            // The raw file text reaches the smart component only through the P_INPUT_FILE_DATA
            // parameter.
            params.put("P_INPUT_FILE_DATA", input);

            BaseSmartComponenteResult<SCResultDTO<DTOColetaDadosSmartFactory>> ret = serviceBuildSmartComponent.buildSC(
                    smart,
                    CompBIDefaultParams.getDefParamsMap(params),
                    new TaskCreator.TaskProgress());
            // A failed build and a build that yields no DTO both raise E.ERP.1949.003, so both end
            // in the catch block below.
            if (ret.getStatus().isOk()) {
                coletaDTO = ret.getResult().getResultDTO();
            } else {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1949.003"));
            }
            if (coletaDTO == null) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1949.003"));
            }

            //Verifica se o arquivo de dados correspondem ao equipamento de coleta do iot
            String mac = "", uid = "";
            // Without a uid or MAC, every such file shares this one literal as its lock, so they
            // all run one at a time.
            Object lockit = "lock";

            if (TMethods.isStrWithData(coletaDTO.getCodigoUID())) {
                uid = coletaDTO.getCodigoUID();
                // Interning makes equal ids from different files resolve to the same String
                // instance, and so to the same monitor.
                lockit = uid.intern();
            }
            if (TMethods.isStrWithData(coletaDTO.getMacAddress())) {
                mac = coletaDTO.getMacAddress();
                // When both are present the MAC address wins as the lock, so the uid serves as the
                // lock only for devices that send no MAC.
                lockit = mac.intern();
            }

            // The file is accepted if the equipment's identification key contains either the uid
            // or the MAC. Otherwise E.ERP.1949.001 is raised with mac, uid and the equipment as
            // arguments.
            if (!TString.contains(eq.getChaveIdentificacao(), uid) && !TString.contains(eq.getChaveIdentificacao(), mac)) {
                throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.1949.001", new Object[]{mac, uid, eq}));
            }

            //Trava para evitar gerar varias coletas ao mesmo tempo.
            synchronized (lockit) {

                //Gera ou atualiza a coleta
                List<ColetaDadosAtivo> coleta = gerarColeta(eq, coletaDTO);
                // Holding the lock across gerarColeta keeps two files for the same device from
                // both finding no open collection and each creating one.
                result.setResult(coleta);
            }

        } catch (Exception ex) {
            // Every failure is caught here, including the build and identification errors above,
            // so callers see it only through the result status.
            TLogger.get(getClass()).error(ex);
            if (saveArqCasoErro) {
                //Salva os dados em arquivos pendentes para tentar reprocessar mais tarde, ou saber onde esta o erro
                ArquivoDadosPendentes arq = new ArquivoDadosPendentes();
                arq.setDadosArquivo(input);
                arq.setEquipColetaDadosAtivoIOT(eq);
                arq.setDataCadastro(new Date());
                arq.setTipoArquivo(EnumConstDadosArquivoPendentes.IMPORTACAO_DADOS_EQUIP_IOT.getValue());

                // The full stack trace becomes the error message, cut to its first 2000
                // characters; a 3500-character trace keeps characters 0 to 1999.
                String msg = ToolException.getFullPrintStrack(ex);
                if (msg.length() > 2000) {
                    msg = msg.substring(0, 2000);
                }
                arq.setMensagemErro(msg);
                serviceArquivoDadosPendentesImpl.saveOrUpdate(arq);
            }
            // In the pending sweep, this status keeps the row in place and advances the offset.
            result.setOnError();
        }

        return result;
    }

    /**
     * Runs each sensor configured on the device against the parsed data and gathers created or
     * updated collections in one list. Collections closed here are saved but not added to that
     * list.
     */
    private List<ColetaDadosAtivo> gerarColeta(EquipColetaDadosAtivoIOT iot, DTOColetaDadosSmartFactory coletaDadosDTO) throws ExceptionObjNotFound {

        //Aqui deve estar implementado todas as regras de geracao e atualizacao da coleta de dados ativo
        List<ColetaDadosAtivo> coletas = new LinkedList<>();

        //Para cada configuracao de sensor do equipamento IOT, gerar a coleta caso o valor seja diferente de zero.
        //Caso o valor seja zero, algumas regras se aplicam.
        for (EquipColetaDadosAtivoSensorIOT itemSensor : iot.getItensColetaSensores()) {
            gerarColeta(iot, coletaDadosDTO, itemSensor, coletas);
        }

        return coletas;
    }

    void gerarColeta(EquipColetaDadosAtivoIOT iot, DTOColetaDadosSmartFactory dtoColeta, EquipColetaDadosAtivoSensorIOT sensor, List<ColetaDadosAtivo> coletas) throws ExceptionObjNotFound {
        // Sensors configured on the device but absent from this file are skipped without touching
        // any collection.
        DTOColetaDadosSmartFactory.SensorData sensorData = findDataSensor(dtoColeta, sensor);
        if (Objects.isNull(sensorData)) return;

        Equipamento equipamentoMensurado = sensor.getEquipamento();
        EnumConstEquipColDadosAtTipoEvt tipoEvtColeta = EnumConstEquipColDadosAtTipoEvt.get(sensor.getTipoEventoColeta());
        // A simple event is stored already closed (status 1) for each positive reading; zero or
        // negative readings leave no record.
        if (TMethods.isEquals(tipoEvtColeta, EnumConstEquipColDadosAtTipoEvt.EVENTO_SIMPLES)) {
            if (sensorData.getValue() > 0) {
                novaColeta(dtoColeta, (short) 1, coletas, equipamentoMensurado, iot, sensor, sensorData);
            }
            return;

        } else {
            //EVENTO ELEVADIO --> INICIADO SOMENTE E GERADO APARTIR DE UM VALOR DIFERENTE DE ZERO ENVIADO PELO EQUIP IOT
            //COLETA PODE SER ENCERRADA QUANDO MUDA O DIA, OU SOMENTE ATUALIZADA.
            //OS VALORES PARA COLETA SÓ SÃO ATUALIZADOS EM COLETAS ELEVADIAS EM ABERTO.
            ColetaDadosAtivo coleta = serviceColeta.getUltColetaAberta(
                    getFormattedSensorId(sensorData),
                    equipamentoMensurado,
                    iot.getEquipamentoColeta()
            );

            //Não existe coleta e valor igual a zero --> ignorar
            if ((Objects.isNull(coleta)) && sensorData.getValue() <= 0) {
                return;

                //Não existe coleta e valor > zero --> Gerar nova coleta EM ABERTO
            } else if ((Objects.isNull(coleta)) && sensorData.getValue() > 0) {
                // Status 0 marks the collection as open, and it starts at the reading's own
                // timestamp.
                novaColeta(dtoColeta, (short) 0, coletas, equipamentoMensurado, iot, sensor, sensorData);
                return;

                //Existe coleta e valor > zero --> Atualizar coleta EM ABERTO
            } else if ((Objects.nonNull(coleta)) && (sensorData.getValue() > 0)) {

                Date dataColeta = coleta.getDataHoraPrimeiraColeta();
                Date dataColetaAtual = TDate.asDate(dtoColeta.getDataColeta());

                // Day of month alone would match the 10th of two different months; the
                // date-without-time comparison below rules that out. Example: a collection opened
                // at 22:00 on the 10th and a reading at 01:00 on the 11th differ in date. The open
                // one is closed at the last instant of the 10th, and a new one opens at 00:00 on
                // the 11th.
                int diaColeta = TDate.get(Calendar.DAY_OF_MONTH, dataColeta);
                int diaColetaAtual = TDate.get(Calendar.DAY_OF_MONTH, dataColetaAtual);

                //Dia iniciado da coleta igual ao atual --> atualiza a coleta em aberto.
                if (TMethods.isEqualsNumber(diaColeta, diaColetaAtual)
                        && TDate.dataSemHora(dataColeta).getTime() == TDate.dataSemHora(dataColetaAtual).getTime()) {
                    atualizaColeta(coleta, dtoColeta, dataColetaAtual, coletas);

                } else {
                    //Dia iniciado da coleta <> atual --> Encerra a coleta atual no ultimo horario do dia em que foi iniciada, e cria uma nova coleta aberta.
                    encerrarColeta(coleta, ToolDate.getLastDateOnDay(dataColeta));

                    //A nova coleta inicia no comeco do dia atual
                    dataColetaAtual = TDate.dataSemHora(dataColetaAtual);

                    // The new collection's first and last times are midnight of the reading's day,
                    // while its reading identification still comes from the raw reading time.
                    novaColeta(dtoColeta, dataColetaAtual, (short) 0, coletas, equipamentoMensurado, iot, sensor, sensorData);
                }
                return;

                //Existe coleta e valor igual a zero --> Encerrar coleta atual
            } else if ((Objects.nonNull(coleta)) && (sensorData.getValue() <= 0)) {
                // Within the tolerance a zero reading is ignored and the collection stays open,
                // which absorbs brief signal drops.
                if (coletaDentroTolerancia(coleta, dtoColeta)) return;
                encerrarColeta(coleta, TDate.asDate(dtoColeta.getDataColeta()));
                return;
            }
        }

        // Reached only when none of the four comparisons above holds for the reading value.
        throw new ExceptionErroProgramacao("Nao identificado como lidar com o tipo de evento. Ver arquivos pendentes de processamento para ver como proceder.");
    }

    private DTOColetaDadosSmartFactory.SensorData findDataSensor(DTOColetaDadosSmartFactory data, EquipColetaDadosAtivoSensorIOT itemSensor) {
        // Linear scan that returns the first reading whose formatted slot, channel and I/O type id
        // equals the configured sensor's formatted id, or null when none matches.
        for (DTOColetaDadosSmartFactory.SensorData sensorData : data.getSensorData()) {
            String sensor = getFormattedSensorId(sensorData);
            if (TMethods.isEquals(compColetaDadosAtivo.getIdSensorFormatado(itemSensor.getIdentificacaoSensor()), sensor)) {
                return sensorData;
            }
        }
        return null;
    }

    private String getFormattedSensorId(DTOColetaDadosSmartFactory.SensorData sensorData) {
        return compColetaDadosAtivo.getIdSensorFormatado(sensorData.getSlotIndex(), sensorData.getChanellIndex(), sensorData.getIotype());
    }

    void novaColeta(DTOColetaDadosSmartFactory dtoColeta, short statusColeta,
                    List<ColetaDadosAtivo> coletas, Equipamento equipamentoMensurado,
                    EquipColetaDadosAtivoIOT iot, EquipColetaDadosAtivoSensorIOT sensor,
                    DTOColetaDadosSmartFactory.SensorData sensorData) throws ExceptionObjNotFound {
        // Uses the reading's own timestamp as the collection start.
        novaColeta(dtoColeta,
                ToolDate.asDate(dtoColeta.getDataColeta()),
                statusColeta,
                coletas,
                equipamentoMensurado,
                iot,
                sensor,
                sensorData
        );
    }

    void novaColeta(DTOColetaDadosSmartFactory dtoColeta, Date dataColeta,
                    short statusColeta, List<ColetaDadosAtivo> coletas,
                    Equipamento equipamentoMensurado, EquipColetaDadosAtivoIOT iot,
                    EquipColetaDadosAtivoSensorIOT itemSensor,
                    DTOColetaDadosSmartFactory.SensorData sensorData) throws ExceptionObjNotFound {

        ColetaDadosAtivo coleta = new ColetaDadosAtivo();
        coleta.setDataCadastro(new Date());
        coleta.setStatusColeta(statusColeta);

        // First and last collection times start out equal; dataColeta holds the same date without
        // its time part.
        coleta.setDataHoraPrimeiraColeta(dataColeta);
        coleta.setDataHoraUltColeta(dataColeta);
        coleta.setDataColeta(ToolDate.dataSemHora(dataColeta));

        coleta.setIdentificacaoLeitura(dtoColeta.getDataColeta().toString());
        coleta.setCodigoColeta(dtoColeta.getCodigoColeta());

        coleta.setEquipColetaDadosAtivoIOT(iot);
        coleta.setEquipamento(equipamentoMensurado);

        // The equipment set just above is replaced by the one registered for the collecting
        // equipment. If none exists, ExceptionObjNotFound propagates and the whole import fails.
        EquipColetaDadosAtivoIOT equip = serviceEquipColeta.getOrThrowByEquipamento(iot.getEquipamentoColeta());
        coleta.setEquipColetaDadosAtivoIOT(equip);
        // The owning company, when set, is loaded through serviceEmpresa; otherwise the measured
        // equipment's own company is used.
        if (coleta.getEquipamento().getEmpresaProprietaria() != null) {
            coleta.setEmpresa(serviceEmpresa.get(coleta.getEquipamento().getEmpresaProprietaria()));
        } else {
            coleta.setEmpresa(coleta.getEquipamento().getEmpresa());
        }

        coleta.setIdentificacaoSensor(itemSensor.getIdentificacaoSensor());
        coleta.setValorColetado(sensorData.getValue());

        coleta.setTipoColetaDadosAtivo(itemSensor.getTipoColetaDados());
        coleta.setEquipColetaDadosAtSensorIOT(itemSensor);
        // The counter starts at 1 for this reading; updating and closing later divide the duration
        // by it.
        coleta.setContadorColetas(1);
        // The list receives the instance returned by the save, not the one built here.
        coleta = serviceColeta.saveOrUpdateFlush(coleta);
        coletas.add(coleta);
    }

    void atualizaColeta(ColetaDadosAtivo coleta, DTOColetaDadosSmartFactory dtoColeta, Date dataColetaAtual, List<ColetaDadosAtivo> coletas) {
        coleta.setDataHoraUltColeta(dataColetaAtual);
        // Example: first reading at 08:00, current at 11:00, counter 2 becomes 3, so the duration
        // is 3 hours and the average 3 / 3 = 1.
        coleta.setContadorColetas(coleta.getContadorColetas() + 1);
        coleta.setTempoDuracaoColeta(ToolDate.difBetweenDatesInHoursNumber(coleta.getDataHoraPrimeiraColeta(), coleta.getDataHoraUltColeta()));
        coleta.setTempoMedioColeta(coleta.getTempoDuracaoColeta() / coleta.getContadorColetas());
        coleta = serviceColeta.saveOrUpdateFlush(coleta);
        coletas.add(coleta);
    }

    ColetaDadosAtivo encerrarColeta(ColetaDadosAtivo coleta, Date dataColeta) {
        // Status 1 is the same closed state that simple events are created with; the given end
        // time becomes the last collection time.
        coleta.setStatusColeta((short) 1);
        coleta.setDataHoraUltColeta(dataColeta);
        coleta.setTempoDuracaoColeta(TDate.calcularDifHoras(coleta.getDataHoraPrimeiraColeta(), coleta.getDataHoraUltColeta()));
        // The guard keeps a zero counter from causing a division, and the average then keeps its
        // earlier value.
        if (coleta.getContadorColetas() > 0) {
            coleta.setTempoMedioColeta(coleta.getTempoDuracaoColeta() / coleta.getContadorColetas());
        }
        return serviceColeta.saveOrUpdateFlush(coleta);
    }

    private void gerarLogFiles(String input) {
    }

    // Indica se o tempo desde a primeira coleta ainda esta dentro da tolerancia de alteracao de sinal do sensor.
    private boolean coletaDentroTolerancia(ColetaDadosAtivo coleta, DTOColetaDadosSmartFactory dtoColeta) {
        if ((Objects.nonNull(coleta.getEquipColetaDadosAtSensorIOT())) &&
                ToolMethods.isWithData(coleta.getEquipColetaDadosAtSensorIOT().getToleranciaAltSinal())) {

            Date dataColeta = coleta.getDataHoraPrimeiraColeta();
            Date dataColetaAtual = TDate.asDate(dtoColeta.getDataColeta());

            // The difference is in milliseconds and is compared with the tolerance's int value. So
            // a tolerance of 5000 keeps a collection open when its first reading was 4 seconds
            // earlier, since 4000 <= 5000.
            return (dataColetaAtual.getTime() - dataColeta.getTime()) <= coleta.getEquipColetaDadosAtSensorIOT().getToleranciaAltSinal().intValue();
        }

        // Without a sensor configuration or a tolerance value, a zero reading always closes the
        // open collection.
        return false;
    }
}
